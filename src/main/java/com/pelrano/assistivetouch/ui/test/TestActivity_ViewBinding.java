/*
 * Assigns TestActivity's recyclerView field from the R.id.recycler_view view in the given root,
 * and findRequiredViewAsType fails if that view is missing or is not a RecyclerView. unbind clears
 * the field again, and a second call throws IllegalStateException because target is already null.
 */
package com.pelrano.assistivetouch.ui.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
