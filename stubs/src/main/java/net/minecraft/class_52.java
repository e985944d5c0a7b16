package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Minecraft's LootTable (intermediary class_52): a table of one pool. */
public final class class_52 {

    private final class_55 pool;

    private class_52(class_55 pool) {
        this.pool = pool;
    }

    /** Stand-in helper: the drops for a context. */
    public List<class_1799> generate(class_47 context) {
        return pool.generate(context);
    }

    /** Stand-in for LootTable.Builder (intermediary class_52.class_53). */
    public static final class class_53 {

        private final class_55.class_56 pool;

        public class_53(class_1799 base) {
            this.pool = new class_55.class_56(base);
        }

        /** Fabric's table builder method: changes each pool builder. */
        public class_53 modifyPools(Consumer<? super class_55.class_56> modifier) {
            modifier.accept(pool);
            return this;
        }

        /** Stand-in helper: builds the table. */
        public class_52 build() {
            return new class_52(pool.build());
        }
    }
}
