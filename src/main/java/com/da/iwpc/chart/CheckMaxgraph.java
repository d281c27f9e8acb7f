package com.da.iwpc.chart;

public class CheckMaxgraph {

	public CheckMaxgraph(){
		
	}
	
	/**
	 * Rounds up to the nearest multiple of 4 times the power of ten of the input's band, so
	 * callers can step ticks by exactly a quarter. For example, 3 becomes 4, 37 becomes 40, 41
	 * becomes 80 and 4001 becomes 8000.
	 */
	public int getMaxGraph(int maxDatain){
		if (maxDatain >0 && maxDatain < 40) {
            for (int i = 1; i <= 10; i++) {
                if ((i * 4) >= maxDatain) {
                    return maxDatain = (i * 4);
                }
            }
        } else if (maxDatain >=40 && maxDatain < 400) {
            for (int i = 1; i <= 10; i++) {
                if (((i * 4) * 10) >= maxDatain) {
                    return maxDatain = ((i * 4) * 10);
                }
            }
        } else if (maxDatain >=400 && maxDatain < 4000) {
            for (int i = 1; i <= 10; i++) {
                if (((i * 4) * 100) >= maxDatain) {
                    return maxDatain = ((i * 4) * 100);
                }
            }
        } else if (maxDatain >=4000 && maxDatain < 40000) {
            for (int i = 1; i <= 10; i++) {
                if (((i * 4) * 1000) >= maxDatain) {
                    return maxDatain = ((i * 4) * 1000);
                }
            }
        } else if (maxDatain >=40000 && maxDatain < 400000) {
            for (int i = 1; i <= 10; i++) {
                if (((i * 4) * 10000) >= maxDatain) {
                    return maxDatain = ((i * 4) * 10000);
                }
            }
        }else {
            // Inputs of 400000 and up land here, and so does anything below 1. Below 1 the loop
            // body never runs and 400000 is returned.
            int i;
            for (i = 1; ((i * 4) * 100000) < maxDatain; i++) {
            }
            return maxDatain = ((i * 4) * 100000);
        }
		return maxDatain;	
	}

}
