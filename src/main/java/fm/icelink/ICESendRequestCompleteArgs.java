/*
 * Carries a transaction's arguments to on-complete, which is raised once per transaction after
 * on-success or on-failure.
 */
package fm.icelink;

class ICESendRequestCompleteArgs
{
    private ICESendRequestArgs _requestArgs;

    public ICESendRequestCompleteArgs(ICESendRequestArgs requestArgs)
    {
        _requestArgs = requestArgs;
    }

    public ICESendRequestArgs getRequestArgs()
    {
        return _requestArgs;
    }
}
