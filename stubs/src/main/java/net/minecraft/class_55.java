package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's LootPool (intermediary class_55): one base stack passed through its functions. */
public final class class_55 {

    private final class_1799 base;
    private final List<class_117> functions;

    private class_55(class_1799 base, List<class_117> functions) {
        this.base = base;
        this.functions = functions;
    }

    /** Stand-in helper: the drops for a context; nothing when the base or the result is empty. */
    public List<class_1799> generate(class_47 context) {
        if (base.isEmpty()) return List.of();
        class_1799 stack = base.method_7972();
        for (class_117 function : functions) stack = function.apply(stack, context);
        return stack == null || stack.isEmpty() ? List.of() : List.of(stack);
    }

    /** Stand-in for LootPool.Builder (intermediary class_55.class_56). */
    public static final class class_56 {

        private final class_1799 base;
        private final List<class_117> functions = new ArrayList<>();

        public class_56(class_1799 base) {
            this.base = base;
        }

        /** Fabric's pool builder method: adds a function. */
        public class_56 apply(class_117 function) {
            functions.add(function);
            return this;
        }

        /** Stand-in helper: builds the pool. */
        public class_55 build() {
            return new class_55(base, List.copyOf(functions));
        }
    }
}
