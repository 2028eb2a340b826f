/*
 * Checks that RegisteredInvocations keeps invocations in the order they were added, does not keep
 * toString calls, and removes from the end. Calling removeLast on an empty list is expected not to
 * throw.
 */
package org.mockito.internal.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.mockito.invocation.Invocation;

public class RegisteredInvocationsTest {

    private static Invocation invocationOf(final Method method) {
        // The proxies answer only getMethod, equals and hashCode, and return null for anything
        // else. Equality is by identity, so each proxy matches only itself in list comparisons.
        return (Invocation) Proxy.newProxyInstance(Invocation.class.getClassLoader(), new Class<?>[]{Invocation.class},
                (proxy, called, args) -> {
                    switch (called.getName()) {
                        case "getMethod": return method;
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return null;
                    }
                });
    }

    @Test
    public void keepsCallsInOrderLeavesOutToStringAndRemovesTheLast() throws Exception {
        RegisteredInvocations invocations = new RegisteredInvocations();
        assertTrue(invocations.isEmpty());
        Invocation size = invocationOf(String.class.getMethod("length"));
        Invocation toString = invocationOf(Object.class.getMethod("toString"));
        Invocation trim = invocationOf(String.class.getMethod("trim"));

        invocations.add(size);
        invocations.add(toString);
        invocations.add(trim);
        // The toString invocation was added in the middle but is absent, and the other two keep
        // their order.
        assertEquals(Arrays.asList(size, trim), invocations.getAll());

        invocations.removeLast();
        assertEquals(Arrays.asList(size), invocations.getAll());
        invocations.removeLast();
        // This removeLast runs after the previous call emptied the list. The test passes only if
        // it does not throw.
        invocations.removeLast();
        assertTrue(invocations.isEmpty());
        assertFalse(invocations.getAll().contains(toString));
    }
}
