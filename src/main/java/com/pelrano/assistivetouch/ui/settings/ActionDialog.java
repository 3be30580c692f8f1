/*
 * Shows a titleless dialog that lists panel actions in a vertical RecyclerView and reports the one
 * tapped. Each int code becomes a PanelItem in the actions list. The constructor builds that list
 * and its adapter, and setActions later refills the list and binds a new adapter. A tap sends the
 * item and position to the listener, if one is set, and then closes the dialog.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;
import com.pelrano.assistivetouch.ui.settings.adapter.ActionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActionDialog extends Dialog implements BaseRecyclerAdapter.OnItemClickListener {

    private BaseRecyclerAdapter adapter;

    public interface OnActionSelectedListener {

        void onActionSelected(Object item, int position);

    }

    @BindView(R.id.rvAction)
    RecyclerView mRvAction;

    private OnActionSelectedListener listener;

    /**
     * This list is shared with the adapter, and setActions clears and refills it in place rather
     * than replacing it.
     */
    private List<PanelItem> actions = new ArrayList<>();

    private Context context;

    public ActionDialog(Context context, int[] actions) {
        super(context);
        getWindow().setWindowAnimations(R.style.Animation_Setting_Dialog);
        init(context, actions);
    }

    public void setListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    public void setActions(int[] actions) {
        this.actions.clear();
        for (int action : actions) {
            this.actions.add(PanelItem.createItem(action));
        }

        // setupRecycler sets adapter during construction, so after the constructor returns this
        // branch always runs and binds a new ActionAdapter over the refilled list.
        if (adapter != null) {
            adapter = new ActionAdapter(this.actions);
            adapter.setOnItemClickListener(this);
            mRvAction.setAdapter(adapter);
        }
    }

    /**
     * The order matters: requestWindowFeature must come before setContentView, and setContentView
     * before ButterKnife.bind so that mRvAction can be found for setupRecycler.
     */
    private void init(Context context, int[] actions) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action);
        ButterKnife.bind(this);
        for (int action : actions) {
            this.actions.add(PanelItem.createItem(action));
        }
        setupRecycler();
    }

    private void setupRecycler() {
        mRvAction.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ActionAdapter(actions);
        adapter.setOnItemClickListener(this);
        mRvAction.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, Object item, int position) {
        if (listener != null) {
            listener.onActionSelected(item, position);
        }
        // The dialog closes after every tap, whether or not a listener is set.
        dismiss();
    }
}
