/*
 * Carries a transaction's arguments to on-failure, which is raised when the attempts run out or a
 * matched response is not a success.
 */
package fm.icelink;

/**
 * No success response came: an error response or none after the last attempt.
 */
class ICESendRequestFailureArgs
{
    private ICESendRequestArgs _requestArgs;

    public ICESendRequestFailureArgs(ICESendRequestArgs requestArgs)
    {
        _requestArgs = requestArgs;
    }

    public ICESendRequestArgs getRequestArgs()
    {
        return _requestArgs;
    }
}
