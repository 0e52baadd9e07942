/*
 * Checks how ACCustomURI splits a URI string into a protocol, an action and decoded query
 * parameters, and how it reports an error when the string has no protocol.
 */
package com.velvetro.acframework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ACCustomURITest {

    @Test
    public void protocolActionAndDecodedParamsAreParsed() {
        // Only the two key=value pairs are counted. The value-less flag still gives an empty
        // string from getParamSafe.
        ACCustomURI link = new ACCustomURI("velvetro://applink?googleplayid=org.example.reader&name=CDI%20Team&flag");
        assertTrue(link.isVelveTroURI());
        assertEquals("applink", link.getAction());
        assertEquals("org.example.reader", link.getParam("googleplayid"));
        assertEquals("CDI Team", link.getParam("name"));
        assertEquals(2, link.getParamCount());
        assertEquals("", link.getParamSafe("flag"));

        // For tel and mailto, which have no //, the action is the text after the colon, up to any
        // query.
        assertEquals("5550100", new ACCustomURI("tel:5550100").getAction());
        assertEquals("cdi@hospital.example", new ACCustomURI("mailto:cdi@hospital.example").getAction());
        assertEquals("cdi@hospital.example", new ACCustomURI("mailto:cdi@hospital.example?subject=Sepsis/SIRS").getAction());
        ACCustomURI web = new ACCustomURI("https://cdi.example/guide");
        // For https the action is the host and path after the ://.
        assertEquals("https", web.getProtocol());
        assertEquals("cdi.example/guide", web.getAction());

        // With no colon there is no protocol, and getErr says why.
        ACCustomURI bad = new ACCustomURI("no protocol here");
        assertNull(bad.getProtocol());
        assertEquals("malformed uri, missing ://", bad.getErr());
    }
}
