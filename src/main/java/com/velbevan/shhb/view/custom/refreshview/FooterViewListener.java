package com.velbevan.shhb.view.custom.refreshview;

/**
 * Footer states: loading more, error, and no more items to load.
 */
public interface FooterViewListener {

    /**
     * when loading more items, this method will be automatically called
     */
    void onLoadingMore();
    public void onError() ;
    public void onNoMore() ;
}
