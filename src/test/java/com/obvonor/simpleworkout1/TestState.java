package com.obvonor.simpleworkout1;

import java.lang.reflect.Field;

/** Robolectric keeps static state between tests of one sandbox: each test starts the service anew. */
public class TestState {

    public static void freshService() throws Exception {
        Field instance = UserAddedStuffService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
