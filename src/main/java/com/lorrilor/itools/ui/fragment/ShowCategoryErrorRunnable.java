/*
 * Carries the request's result code onto the UI thread and passes it to the category fragment's
 * showError.
 */
package com.lorrilor.itools.ui.fragment;

final class ShowCategoryErrorRunnable
    implements Runnable
{

    private final int errorCode;
    final CategoryResponseHandler responseHandler;

    ShowCategoryErrorRunnable(CategoryResponseHandler handler, int code)
    {
        responseHandler = handler;
        errorCode = code;
    }

    public final void run()
    {
        responseHandler.fragment.showError(errorCode);
    }
}
