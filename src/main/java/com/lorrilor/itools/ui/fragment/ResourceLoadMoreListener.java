/*
 * Connects the list's load-more callback to the owning ResourceListFragment, which then runs its
 * loadData.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.ui.adapter.OnLoadMoreListener;

final class ResourceLoadMoreListener
  implements OnLoadMoreListener
{
    final ResourceListFragment owner;

    ResourceLoadMoreListener(ResourceListFragment owner)
    {
        this.owner = owner;
    }

  @Override
  public final void onLoadMore() {
    this.owner.loadData();
  }
}
