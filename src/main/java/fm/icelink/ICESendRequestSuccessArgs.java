/*
 * Pairs a transaction's arguments with the success response whose transaction ID matched it; Link
 * reads the response's XOR-mapped address to build a server reflexive candidate.
 */
package fm.icelink;

class ICESendRequestSuccessArgs
{
    private ICESendRequestArgs _requestArgs;
    private STUNMessage _response;

    public ICESendRequestSuccessArgs(ICESendRequestArgs requestArgs, STUNMessage response)
    {
        _requestArgs = requestArgs;
        _response = response;
    }

    public ICESendRequestArgs getRequestArgs()
    {
        return _requestArgs;
    }

    public STUNMessage getResponse()
    {
        return _response;
    }
}
