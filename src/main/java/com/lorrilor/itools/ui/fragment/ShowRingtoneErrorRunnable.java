/*
 * Carries the request's result code onto the UI thread and passes it to the ringtone fragment's
 * showError.
 */
package com.lorrilor.itools.ui.fragment;

final class ShowRingtoneErrorRunnable
    implements Runnable
{

    private final int errorCode;
    final RingtoneResponseHandler responseHandler;

    ShowRingtoneErrorRunnable(RingtoneResponseHandler handler, int code)
    {
        responseHandler = handler;
        errorCode = code;
    }

    public final void run()
    {
        responseHandler.fragment.showError(errorCode);
    }
}
