package net.minecraft;

/** Stand-in for Minecraft's PassiveEntity (intermediary class_1296): has a breeding age (0 = adult, ready). */
public class class_1296 extends class_1314 {

    private int breedingAge;

    public class_1296(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** getBreedingAge */
    public int method_5618() {
        return breedingAge;
    }

    /** Stand-in helper: below 0 a baby, above 0 an adult that bred recently. */
    public void setBreedingAge(int breedingAge) {
        this.breedingAge = breedingAge;
    }
}
