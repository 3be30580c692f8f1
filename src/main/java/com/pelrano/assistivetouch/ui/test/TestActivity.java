/*
 * Shows the panel actions in a four-column grid so each can be tried by tapping. setupView tries
 * type numbers 0 through 1001 with PanelItem.createItem, keeps the non-null results and gives the
 * list to a PanelAdapter that reports taps and long presses back to this activity. A tap runs the
 * item only when ItemValidator finds its permissions granted. Otherwise PermissionActivity starts
 * with the permissions and their explanation as extras. onResume redraws the grid so tiles show
 * changes made while the activity was in the background.
 */
package com.pelrano.assistivetouch.ui.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.permission.helper.ItemValidator;
import com.pelrano.assistivetouch.util.Logger;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;
import com.pelrano.assistivetouch.ui.dummy.PermissionActivity;
import com.pelrano.assistivetouch.widget.adapter.PanelAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Filled by setupView and passed to the adapter, so the grid shows whatever this list holds.
     */
    List<PanelItem> panelItems = new ArrayList<>();
    PanelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        ButterKnife.bind(this);

        // setup view
        setupView();
    }

    @Override
    protected void setupView() {
        // Clearing first keeps a repeated setupView call from adding every item twice.
        panelItems.clear();
        
        // The bound is inclusive, so 1002 type numbers are tried, and any number for which
        // createItem returns null is skipped.
        for (int i=0; i<=1001; i++){
            PanelItem item = PanelItem.createItem(i);
            if (item==null) continue;
            panelItems.add(item);
        }
        
        adapter = new PanelAdapter(this, panelItems, false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter parent, Object child, int position) {
        PanelItem item = (PanelItem) child;
        Logger.log("OnPanelItemClick "  + item.getType());
        boolean permissionOK = true;
        // A null permission array means the item needs none, so permissionOK stays true and the
        // item runs.
        if (item.getPermissions()!=null){
            if (!ItemValidator.hasPermissions(item.getPermissions())) permissionOK = false;
        }
        if (!permissionOK){
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_key_permissions", item.getPermissions());
            intent.putExtra("intent_key_permission_explain", item.getPermissionExplanation());
            startActivity(intent);
        } else {
            item.handleClick();
            // refresh runs after handleClick so the tile can show the state the click produced.
            item.refresh();
        }
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter parent, Object child, int position) {
        PanelItem item = (PanelItem) child;
        item.handleLongClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created in onCreate, which runs before onResume, so it is set here.
        adapter.notifyDataSetChanged();
    }
}
