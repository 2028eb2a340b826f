/*
 * Keeps the invocations recorded on a mock in a synchronized linked list, so add, removeLast,
 * getAll and isEmpty can be called from several threads. Callers append each invocation as it
 * happens, may drop the newest one with removeLast, and read a copied snapshot through getAll,
 * which leaves out calls to toString.
 */
package org.mockito.internal.verification;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.mockito.internal.util.ObjectMethodsGuru;
import org.mockito.internal.util.collections.ListUtil;
import org.mockito.invocation.Invocation;

public class RegisteredInvocations implements Serializable {
    
    private static final long serialVersionUID = -2674402327380736290L;
    private final List<Invocation> invocations = Collections.synchronizedList(new LinkedList<Invocation>());

    public void add(Invocation invocation) {
        invocations.add(invocation);
    }

    public void removeLast() {
        synchronized (invocations) {
            // The list lock keeps size() and remove() on the same state; on an empty list the
            // index is -1 and remove throws.
            invocations.remove(invocations.size() - 1);
        }
    }

    /**
     * Is thread-safe, as opposed to direct iteration over the collection
     * (which requires additional synchronization outside)
     *
     * Filters out all toString calls.
     */
    public List<Invocation> getAll() {
        List<Invocation> copiedList;
        synchronized (invocations) {
            copiedList = new LinkedList<Invocation>(invocations);
        }
        return ListUtil.filter(copiedList, new RemoveToString());
    }
    
    private static class RemoveToString implements ListUtil.Filter<Invocation> {
        @Override
        public boolean isOut(Invocation invocation) {
            // An invocation counts as filtered out when its method is toString, so getAll drops it
            // from the copy.
            return new ObjectMethodsGuru().isToString(invocation.getMethod());
        }
    }

    public boolean isEmpty() {
        return invocations.isEmpty();
    }
}
