package com.cyvotia.app356595;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Each test runs on a prepared device with the stand-in server up, and ends with the app stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startHost() throws Exception {
        AppHost.prepareDevice();
        server = AppHost.startServer();
    }

    @After
    public void stopHost() throws Exception {
        AppHost.stopApp();
        server.stop();
    }
}
