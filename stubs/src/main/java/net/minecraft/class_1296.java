package net.minecraft;

/** Stand-in for Minecraft's PassiveEntity (intermediary class_1296): the stand-in's animals are all adults. */
public class class_1296 extends class_1314 {

    public class_1296(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** getBreedingAge: 0, an adult ready to breed. */
    public int method_5618() {
        return 0;
    }
}
