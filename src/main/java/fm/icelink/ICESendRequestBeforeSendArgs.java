/*
 * Carries a transaction's arguments to on-before-send, which the broker raises before every
 * attempt, the first included.
 */
package fm.icelink;

class ICESendRequestBeforeSendArgs
{
    private ICESendRequestArgs _requestArgs;

    public ICESendRequestBeforeSendArgs(ICESendRequestArgs requestArgs)
    {
        _requestArgs = requestArgs;
    }

    public ICESendRequestArgs getRequestArgs()
    {
        return _requestArgs;
    }
}
