/*
 * Reduces the colours of a byte buffer to a 256-entry palette by training 256 neurons, each
 * holding three colour components plus an index slot, toward sampled 3-byte groups. The calls must
 * run in order: construct, learn(), unbias(), buildIndex(), and only then getColormap() or
 * findClosestIndex(). learn() works on components scaled up by 16, and unbias() scales them back
 * and stamps each neuron's position into field 3. buildIndex() then sorts the neurons by component
 * 1 and fills netIndex, which findClosestIndex() uses to start its search. The network, freq, bias
 * and radPower arrays are shared state that every step mutates.
 */
package unnamed;

final class ColorQuantizer {
    private byte[] pixels;
    private int pixelCount;
    private int samplingStep;
    private int samplingDecay;

    /**
     * Each row is {c0, c1, c2, index}; the components are kept at 16x scale during learn() and at
     * 0..255 after unbias().
     */
    private int network[][];
    private int netIndex[] = new int[256],
                bias[]     = new int[256],
                freq[]     = new int[256],
                radPower[] = new int[32];

    /**
     * bmpLen is used as a byte count: learn() divides it by 3 to get the number of samples and
     * wraps its read offset by it.
     */
    public ColorQuantizer(final byte[] bmp, final int bmpLen, final int step) {
        pixels = bmp;
        pixelCount = bmpLen;
        samplingStep = step;

        network = new int[256][];
        int seed;
        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            // Places neuron i on the grey diagonal at i*16, the same 16x scale learn() gives
            // samples; for example i=255 gives 4080, which is 255<<4.
            seed = (i << 12) / 256;
            network[i][0] = seed;
            network[i][1] = seed;
            network[i][2] = seed;
            freq[i] = 256;
            bias[i] = 0;
        }
    }

    /**
     * Needs unbias() to have run, so that field 3 holds a permutation of 0..255; t maps that
     * original number to its current row, and the output is 768 = 256*3 bytes in original neuron
     * order.
     */
    public final byte[] getColormap() {
        byte[] map = new byte[768];
        int t[] = new int[256];
        for (int i = 0; i < 256; i++)
            t[network[i][3]] = i;
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = t[i];
            map[k++] = (byte) (network[j][0]);
            map[k++] = (byte) (network[j][1]);
            map[k++] = (byte) (network[j][2]);
        }
        return map;
    }

    /**
     * Selection-sorts the neurons ascending by component 1, swapping all four fields so that the
     * index in field 3 stays with its colour. Component 1 must lie in 0..255 because it indexes
     * netIndex.
     */
    public final void buildIndex(){
        int previousCol = 0, startPos = 0;
        int smallpos, smallval, x;
        for(int i = 0;i < 256;i++){
            int[] n1 = network[i];
            smallpos = i;
            smallval = n1[1];
            // find smallest second component in i..255
            for (int j = i + 1; j < 256; j++){
                int[] n2 = network[j];
                if (n2[1] < smallval) {
                    smallval = n2[1];
                    smallpos = j;
                }
            }
            int[] n3 = network[smallpos];
            // swap entries to sort by the second component
            if (i != smallpos) {
                x = n3[0]; n3[0] = n1[0]; n1[0] = x;
                x = n3[1]; n3[1] = n1[1]; n1[1] = x;
                x = n3[2]; n3[2] = n1[2]; n1[2] = x;
                x = n3[3]; n3[3] = n1[3]; n1[3] = x;
            }
            // a new value starts: fill the index for the values passed
            if (smallval != previousCol) {
                netIndex[previousCol] = (startPos + i) >> 1;
                for (int k = previousCol + 1; k < smallval; k++) {
                    netIndex[k] = i;
                }
                previousCol = smallval;
                startPos = i;
            }
        }
        // Closes the last run at row 255, and every higher value points at 255.
        netIndex[previousCol] = (startPos + 255) >> 1;
        for (int j = previousCol + 1; j < 256; j++) {
            netIndex[j] = 255;
        }
    }

    private static final int initRad = 32; // for 256 cols, radius starts at 32
    private static final int  initAlpha = 1024; // biased by 10 bits

    public final void learn(){
        int i, j, b, g, r;
        int radius, rad, alpha, step, delta, samplePixels;
        byte tmpPixels[] = this.pixels;
        int tmpPixelCount = this.pixelCount;

        // Short buffers (under 1509 bytes, which is 3*503) are sampled on every pixel.
        if(pixelCount < 1509){
        	samplingStep = 1;
        }
        // A step of 1 gives a decay of 30; a step of 10 gives 33, so sparser sampling lowers the
        // learning rate more slowly.
        samplingDecay = 30 + ((samplingStep - 1) / 3);
        
        samplePixels = tmpPixelCount / ( 3 * samplingStep );
        // alpha and the radius shrink once per delta samples, so about 100 times over the whole
        // run.
        delta = samplePixels / 100;
        alpha = initAlpha;
        rad = initRad;
        // 2048>>6 = 32, so the neighbourhood starts at initRad.
        radius = 2048; // biased by 6 bits

        for (i = 0; i < initRad; i++)
            radPower[i] = (initRad * initRad - i * i) * 256 / (initRad * initRad) * 1024;

        // The byte stride is 3 times a prime chosen not to divide the length, so wrapping around
        // the buffer lands on new pixels instead of repeating a short cycle.
        if (pixelCount < 1509) {
            step = 3;
        } else if (pixelCount % 499 != 0) {
            step = 3 * 499;
        } else if (pixelCount % 491 != 0) {
            step = 3 * 491;
        } else if (pixelCount % 487 != 0) {
            step = 3 * 487;
        } else {
            step = 3 * 503;
        }

        for (i = 0, j = 0; i < samplePixels;) {
            b = (tmpPixels[j + 0] & 0xff) << 4;
            g = (tmpPixels[j + 1] & 0xff) << 4;
            r = (tmpPixels[j + 2] & 0xff) << 4;

            // Only the bias-adjusted winner (element 0) is moved; the plain closest neuron only
            // receives the frequency credit inside findBiasedClosest.
            int[] index = findBiasedClosest(b, g, r);
            moveNeuron(b, g, r, alpha, index[0]);
            if (rad != 0) {
                moveNeighbours(b, g, r, rad, index[0]);
            }
            j += step;
            if (j >= tmpPixelCount)
                j -= this.pixelCount;
            i++;
            // With fewer than 100 samples delta is 0, and this guard stops a modulo by zero.
            if (delta == 0)
                delta = 1;
            if (i % delta == 0) {
                // With decay 30, alpha drops 1024 → 990 and radius 2048 → 1980, so rad becomes 30;
                // once rad reaches 1 or less, neighbours stop moving.
                alpha -= alpha / samplingDecay;
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1)
                    rad = 0;
                for (int k = 0; k < rad; k++)
                    radPower[k] = (rad * rad - k * k) * 256 / (rad * rad) * alpha;
            }
        }

    }

    // returns {closest neuron with bias, closest neuron} and updates frequencies and biases
    private int[] findBiasedClosest(final int b, final int g, final int r) {
        // The distance is the sum of absolute differences over the three components. Each neuron's
        // freq decays by freq>>10, and that amount is added to its bias scaled by 1024. The winner
        // gains 64 freq and loses 65536 bias, so each win adds 16 to its biased distance
        // (65536>>12). This lets neurons that rarely win be chosen. Starting at 256, freq>>10 is
        // 0, so the decay only begins once a neuron has built up to 1024.
        int a,d,dist,biasedis;
        int minpos = -1,bestd = Integer.MAX_VALUE,secminpos = -1,bestbiasd = Integer.MAX_VALUE;
        for(int i = 0;i < 256;i++){
            int[] n = network[i];
            dist = n[0] - b;
            if(dist < 0) {
                dist = -dist;
            }
            a = n[1] - g;
            if(a < 0) a = -a;
            dist += a;
            a = n[2] - r;
            if(a < 0) a = -a;
            dist += a;
            if(dist < bestd){
                bestd = dist;
                minpos = i;
            }
            biasedis = dist - (bias[i]>>12);
            if (biasedis < bestbiasd) {
                bestbiasd = biasedis;
                secminpos = i;
            }  
            d = freq[i] >> 10;
            freq[i] -= d;
            bias[i] += (d << 10);
        }
        freq[minpos] += 64;
        bias[minpos] -= (1 << 16);
        return new int[]{secminpos,minpos}; 
    }

    // moves one neuron towards the sample
    private void moveNeuron(final int b,final int g,final int r,final int alpha,final int index){
        // Moves each component by alpha/1024 of its gap to the sample: alpha 1024 lands on the
        // sample and 512 goes halfway; integer division truncates toward zero.
        int[] n = network[index];
        n[0] -= (alpha * (n[0] - b) / 1024);
        n[1] -= (alpha * (n[1] - g) / 1024);
        n[2] -= (alpha * (n[2] - r) / 1024);
    }

    /**
     * Searches outward from netIndex[g] in both directions along the array sorted by component 1.
     * It returns field 3, the original neuron number, which matches getColormap's order; it
     * returns -1 if no neuron is within 1000. It needs unbias() and buildIndex() to have run
     * first.
     */
    public final int findClosestIndex(final int r, final int g, final int b) {
		int bestd = 1000; // biggest possible distance is 256*3
		int best = -1;
		int i = netIndex[g]; // index on g
		int j = i - 1; // start at netIndex[g] and work outwards
		int  dist,a;
		while ((i < 256) || (j >= 0)) {
			if (i < 256) {
                int[] p = network[i];
                dist = p[1] - g; // inx key
				// The rows are sorted by component 1, so every row further along has at least this
				// gap, and the whole direction can be abandoned.
				if (dist >= bestd) {
					i = 256; // stop iter
				} else {
					++i;
					if (dist < 0)
						dist = -dist;
					a = p[0] - r;
					if (a < 0)
						a = -a;
					dist += a;
					// Skips the third component once the partial sum already reaches the best
					// distance.
					if (dist < bestd) {
						a = p[2] - b;
						if (a < 0) {
							a = -a;
						}
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							best = p[3];
						}
					}
				}
			}
			if (j >= 0) {
                int[] p = network[j];
                dist = g - p[1]; // inx key - reverse dif
				if (dist >= bestd) {
					j = -1; // stop iter
				} else {
					j--;
					if (dist < 0)
						dist = -dist;
					a = p[0] - r;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < bestd) {
						a = p[2] - b;
						if (a < 0) {
							a = -a;
						}
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							best = p[3];
						}
					}
				}
			}
		}
		return (best);
	}

    // moves the neighbours of a neuron towards the sample
    private void moveNeighbours(final int b, final int g, final int r, final int rad, final int center){
        // lo and hi are exclusive bounds clamped to -1 and 256, so only rows 0..255 are touched
        // and m reaches at most rad-1, inside radPower's 32 slots.
        int lo = center - rad;
        if (lo < -1) lo = -1;
        int hi = center + rad;
        if (hi > 256) hi = 256;
        int m = 1, j = center + 1, k = center - 1;
        int q = 0;
        while ((j < hi) || (k > lo)){
                    // Rows at the same distance on both sides share the weight q; at rad 32 with
                    // alpha 1024, q at distance 1 is 261120, which moves the row about 99.6% of
                    // its gap (261120/262144).
                    q = radPower[m++];
                    if (j < hi) {
                        int[] p = network[j++];
                        try{
                            p[0] -= (q * (p[0] - b) / (1024 * 256));
                            p[1] -= (q * (p[1] - g) / (1024 * 256));
                            p[2] -= (q * (p[2] - r) / (1024 * 256));
                        }catch (Exception ex) {}
                    }
                    if (k > lo) {
                        int[] p = network[k--];
                        try{
                            p[0] -= (q * (p[0] - b) / (1024 * 256));
                            p[1] -= (q * (p[1] - g) / (1024 * 256));
                            p[2] -= (q * (p[2] - r) / (1024 * 256));
                        }catch (Exception ex) {}
                    }
            }  
    }

    /**
     * Undoes the 16x training scale and records each neuron's current position as its permanent
     * number before buildIndex() reorders the rows.
     */
    public final void unbias() {
        for (int i = 0; i < 256; i++) {
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i;
        }
    }
}
