package com.cyvotia.app356595;

import java.nio.file.Files;
import java.nio.file.Path;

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
        // Each test gets a fresh copy of the data, so changes made by one test do not reach the
        // next.
        server = AppHost.startServer();
    }

    /** Serves the stand-in's live config with each text (even arguments) replaced by the next. */
    protected void serveLiveConfig(String... replacements) throws Exception {
        // Reads the original file, not the served copy, so each call starts from it rather than
        // from an earlier call's output.
        String config = Files.readString(Path.of("stubs/data/config/1.json"));
        // Pairs apply in order, each replacing every occurrence. An odd count throws
        // ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(server.getDataDir().toPath().resolve("config/1.json"), config);
    }

    @After
    public void stopHost() throws Exception {
        AppHost.stopApp();
        server.stop();
    }
}
