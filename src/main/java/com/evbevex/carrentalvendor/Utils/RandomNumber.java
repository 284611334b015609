/*
 * Returns a uniformly random whole number from 1 to 50 as a decimal string.
 */
package com.evbevex.carrentalvendor.Utils;

import java.util.Random;

public class RandomNumber {

    public String randno()
    {
        Random random = new Random();
        int rand = random.nextInt(50) + 1;
        String trade=""+rand;
        return trade;
    }


}
