/*
 * Abstract node type whose a(Object...) stores a map of named branches. Each branch is an a_2 list
 * of h_2 entries. b_2 registers branches under unique names, then builds an h_2 for a given l_2
 * subclass from those branches and its b. The static check reports whether a list's last entry has
 * f_2.class as its a.
 */
package com.bykv.vk.openvk.preload.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import util.BitUtils;

public abstract class l_2<IN, OUT> extends d_2<IN, OUT> {
    private Map<String, a_2> d;

    @Override
    public final void a(Object... args) {
        // Runs the parent step first, then requires exactly one non-null argument and throws
        // IllegalStateException otherwise.
        super.a(args);
        if (args == null || args.length != 1 || args[0] == null) {
            throw new IllegalStateException("args error");
        }
        // Only the Map type is checked here; a non-Map argument becomes an
        // IllegalArgumentException, and the map's keys and values are not checked.
        try {
            this.d = (Map) args[0];
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final Map<String, a_2> a() {
        return this.d;
    }

    // True when the last entry of the list is of type f_2
    public static boolean a(List<h_2> list) {
        // An empty list counts as not ending in f_2.
        if (list.isEmpty()) {
            return false;
        }
        return ((h_2) BitUtils.getFromEnd(1, list)).a == f_2.class;
    }

    public static final class b_2 {
        private Map<String, a_2> a = new HashMap();
        private com.bykv.vk.openvk.preload.a.b.a_2 b;

        public final a_2 a(String name) {
            // Names must be unique, so reusing one throws instead of replacing the existing
            // branch.
            if (this.a.containsKey(name)) {
                throw new IllegalArgumentException("duplicated branch name");
            }
            a_2 branch = new a_2();
            this.a.put(name, branch);
            return branch;
        }

        public final h_2 a(Class<? extends l_2> cls) {
            // Builds an h_2 of the given class that carries every branch registered so far, along
            // with b.
            return h_2.a_2.a().a(cls).a(this.a).a(this.b).b();
        }
    }

    public static final class a_2 {
        List<h_2> a;

        public a_2() {
            this.a = new ArrayList();
        }

        /**
         * Both adders return this so calls can be chained.
         */
        public final a_2 a(h_2 node) {
            this.a.add(node);
            return this;
        }

        public final a_2 a(List<h_2> list) {
            this.a.addAll(list);
            return this;
        }
    }
}
