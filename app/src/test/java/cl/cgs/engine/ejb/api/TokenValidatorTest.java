package cl.cgs.engine.ejb.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;

import org.junit.Test;

/**
 * The API token check: a token is valid while its stored expiry (Unix seconds) is not
 * past; an expired, unknown or expiry-less token is not.
 */
public class TokenValidatorTest {

    @Test
    public void aTokenIsValidUntilItsExpiry() {
        long now = System.currentTimeMillis() / 1000;
        String token = "INSERT INTO tsdbd_token_api_indicators (ds_key, ds_key_exp) VALUES (?, ?)";
        EngineDb.update(token, "T3-LIVE-KEY", String.valueOf(now + 3600));
        EngineDb.update(token, "T3-OLD-KEY", " " + (now - 60) + " ");
        EngineDb.update(token, "T3-NO-EXPIRY", null);
        TokenValidator validator = EngineContainer.bean(TokenValidator.class);

        assertTrue(validator.isValid("T3-LIVE-KEY"));
        assertFalse(validator.isValid("T3-OLD-KEY"));
        assertFalse(validator.isValid("T3-NO-EXPIRY"));
        assertFalse(validator.isValid("T3-UNKNOWN-KEY"));
    }
}
