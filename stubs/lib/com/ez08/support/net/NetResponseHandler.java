// Stand-in for the ez08 client's NetResponseHandler: receives server pushes (EzNet.regMessageHandler)
// on the main thread.
package com.ez08.support.net;

public abstract class NetResponseHandler {
    public abstract void receive(EzMessage msg);
}
