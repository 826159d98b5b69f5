/*
 * Holds one outgoing STUN request together with the address it goes to, an attempt counter and
 * limit, an optional TURN relay address, and callbacks for before-send, success, failure and
 * completion. The constructor fixes the request and address. Every other value is assigned
 * afterward through the setters, so the callbacks and the relay remain null until someone sets
 * them.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

class ICESendRequestArgs extends Dynamic
{
  private TransportAddress _address;
  
  public TransportAddress getAddress()
  {
    return _address;
  }
  
  /**
   * The setter is the only thing here that changes this counter; nothing in this class advances
   * it.
   */
  private int _attempt;
  
  public int getAttempt()
  {
    return _attempt;
  }
  
  private int _maxAttempts;
  
  public int getMaxAttempts()
  {
    return _maxAttempts;
  }
  
  private SingleAction<ICESendRequestBeforeSendArgs> _onBeforeSend;
  
  public SingleAction<ICESendRequestBeforeSendArgs> getOnBeforeSend()
  {
    return _onBeforeSend;
  }
  
  private SingleAction<ICESendRequestCompleteArgs> _onComplete;
  
  public SingleAction<ICESendRequestCompleteArgs> getOnComplete()
  {
    return _onComplete;
  }
  
  private SingleAction<ICESendRequestFailureArgs> _onFailure;
  
  public SingleAction<ICESendRequestFailureArgs> getOnFailure()
  {
    return _onFailure;
  }
  
  private SingleAction<ICESendRequestSuccessArgs> _onSuccess;
  
  public SingleAction<ICESendRequestSuccessArgs> getOnSuccess()
  {
    return _onSuccess;
  }
  
  private STUNMessage _request;
  
  public STUNMessage getRequest()
  {
    return _request;
  }
  
  private TransportAddress _turnRelay;
  
  public TransportAddress getTurnRelay()
  {
    return _turnRelay;
  }
  
  /**
   * Both null checks run before any field is assigned, so a rejected call leaves no partly filled
   * object. The attempt count starts at the Java default of zero, and the max attempts are set to
   * zero explicitly.
   */
  public ICESendRequestArgs(STUNMessage request, TransportAddress address) throws Exception
  {
    if (request == null)
    {
      throw new Exception("request cannot be null.");
    }
    if (address == null)
    {
      throw new Exception("address cannot be null.");
    }
    setRequest(request);
    setAddress(address);
    setMaxAttempts(0);
  }
  
  public void setAddress(TransportAddress value)
  {
    _address = value;
  }
  
  public void setAttempt(int value)
  {
    _attempt = value;
  }
  
  public void setMaxAttempts(int value)
  {
    _maxAttempts = value;
  }
  
  public void setOnBeforeSend(SingleAction<ICESendRequestBeforeSendArgs> value)
  {
    _onBeforeSend = value;
  }
  
  public void setOnComplete(SingleAction<ICESendRequestCompleteArgs> value)
  {
    _onComplete = value;
  }
  
  public void setOnFailure(SingleAction<ICESendRequestFailureArgs> value)
  {
    _onFailure = value;
  }
  
  public void setOnSuccess(SingleAction<ICESendRequestSuccessArgs> value)
  {
    _onSuccess = value;
  }
  
  public void setRequest(STUNMessage value)
  {
    _request = value;
  }
  
  public void setTurnRelay(TransportAddress value)
  {
    _turnRelay = value;
  }
}
