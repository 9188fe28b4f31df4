package core.client.main.remote;

/**
 * The application's handle on the bound DzhService: made on each connection around its binder,
 * told when the service connects and when it goes away.
 */
public class RemoteService {
    private final ServiceStub stub;
    private boolean connected;

    public RemoteService(ServiceStub stub) {
        this.stub = stub;
    }

    public void onConnected() {
        connected = stub != null && stub.asBinder().isBinderAlive();
    }

    public void onDisconnected() {
        connected = false;
    }
}
