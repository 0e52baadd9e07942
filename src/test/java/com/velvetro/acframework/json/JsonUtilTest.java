/*
 * Checks how JsonableBase maps bean properties to JSON keys through getters and setters. Reading
 * sets properties that have a matching key, and writing emits the gettable ones. @JsonIgnore keeps
 * a property out of both directions. Part and Bean are small fixtures, and Bean's list of Jsonable
 * parts shows nested objects written as a JSON array of objects.
 */
package com.velvetro.acframework.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    public static class Part extends JsonableBase {
        private String name;
        public Part() {}
        Part(String name) { this.name = name; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class Bean extends JsonableBase {
        private String userName = null;
        private int count = 0;
        private boolean active = false;
        /**
         * A non-empty starting value shows whether the ignored setter was called, since it stays
         * kept after a read whose JSON sets secret.
         */
        private String secret = "kept";
        private List<Jsonable> parts = null;

        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean getActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        @JsonIgnore public String getSecret() { return secret; }
        @JsonIgnore public void setSecret(String secret) { this.secret = secret; }
        /**
         * parts has a getter but no setter, so it is written to JSON but has to be assigned
         * directly in the test.
         */
        public List<Jsonable> getParts() { return parts; }
    }

    @Test
    public void gettersAndSettersMapToKeysExceptThoseMarkedJsonIgnore() throws Exception {
        Bean b = new Bean();
        // The unknown key other is passed over without an exception.
        b.fromJSON(new JSONObject("{userName: 'ann', count: 3, active: true, secret: 'leaked', other: 1}"));
        assertEquals("ann", b.getUserName());
        assertEquals(3, b.getCount());
        assertEquals("kept", b.getSecret());

        b.parts = Arrays.asList(new Part("a"), new Part("b"));
        JSONObject json = b.toJSON();
        assertEquals("ann", json.getString("userName"));
        assertEquals(true, json.getBoolean("active"));
        assertFalse(json.has("secret"));
        assertEquals("b", json.getJSONArray("parts").getJSONObject(1).getString("name"));

        b.setUserName(null);
        // A null property is left out of the shallow output, not written as a JSON null.
        assertFalse(JsonUtil.toJsonShallow(b).has("userName"));
        b.fromJSON(new JSONObject("{count: 'many', userName: 'bob'}"));   // a wrong type stops the read
        // count keeps the 3 from the first read, because the string value many is not applied to
        // the int property.
        assertEquals(3, b.getCount());
        // A missing array key gives null, not an empty array.
        assertNull(JsonUtil.getStringArray(new JSONObject("{a: 1}"), "b"));
    }
}
