package com.atlassian.devops.streamhub;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsapHeaderCreatorTest {
    @TempDir
    Path folder;

    @Test
    void createsBearerTokenSignedWithThePrivateKey() throws Exception {
        final AsapHeaderCreator creator = new AsapHeaderCreator("svc", "svc/key1", TestKeys.writePrivateKey(folder));

        TestKeys.assertAsapHeader(creator.createAsapHeader("streamhub-api"), "svc", "svc/key1");
    }

    @Test
    void libraryFailuresBecomeAsapHeaderCreationException() throws Exception {
        final String missingKey = folder.resolve("missing.pem").toUri().toString();
        assertThatThrownBy(() -> new AsapHeaderCreator("svc", "svc/key1", missingKey).createAsapHeader("streamhub-api"))
                .isInstanceOf(AsapHeaderCreationException.class)
                .hasMessage("could not retrieve the private key");

        final String privateKey = TestKeys.writePrivateKey(folder);
        assertThatThrownBy(() -> new AsapHeaderCreator(" ", "svc/key1", privateKey).createAsapHeader("streamhub-api"))
                .isInstanceOf(AsapHeaderCreationException.class)
                .hasMessage("invalid jwt token");
    }
}
