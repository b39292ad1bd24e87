package com.quavivex.app.bus.api2;

import com.quavivex.app.bus.remote.BusApiProxy;
import com.quavivex.app.bus.remote.impl.BusApiImpl;
import com.quavivex.app.bus.provider.mock.MockBusRepository;

public class BusRepositoryFactory {
    // When set, requests are answered by local mock data instead of the real API
    private static boolean useMock = false;

    /**
     * The flag is read on every call, so each call wraps whichever singleton it currently selects.
     */
    public static BusApiProxy getRepository() {
        return BusApiProxy.getInstance(useMock ? MockBusRepository.getInstance() : BusApiImpl.getInstance());
    }
}
