/*
 * Immutable holder of one draw's three numbers, set once in the constructor and read through
 * getters.
 */
package com.selrodex.reynaldocm.luckynumbers.models;

/** Los tres numeros de una apuesta */
public class Numbers {
    private final int firstNumber;
    private final int secondNumber;
    private final int thirdNumber;

    /**
     * Takes any ints as given; the distinct 0 to 99 values come from GetNumbers, not from checks
     * here.
     */
    public Numbers(int firstNumber, int secondNumber, int thirdNumber) {
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.thirdNumber = thirdNumber;
    }

    public int getFirstNumber() {
        return firstNumber;
    }

    public int getSecondNumber() {
        return secondNumber;
    }

    public int getThirdNumber() {
        return thirdNumber;
    }
}
