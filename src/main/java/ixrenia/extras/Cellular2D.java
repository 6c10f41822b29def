package ixrenia.extras;

import java.io.IOException;

/**
 * Simulate 2-dimensional cellular automata.
 */
public class Cellular2D {
        
        /**
         * Set of rules for a given 2-d cellular automaton. Each rule is expressed as a set of integers,
         * constructed in the standard notation, between 0 and 8, for example 23/3 for Conway’s Game of Life.
         */
        public static class Ruleset {
                
                /** Set of flags which determine when new cells may come to life. */
                private int bornFlags;
                /** Set of flags which determine when live cells will survive. */
                private int survivesFlags;
                
                /**
                 * Bit n of a flag set means a neighbour count of n qualifies. Example: the Game of
                 * Life uses born 0b1000 (3) and survives 0b1100 (2 or 3).
                 */
                public Ruleset(int bornFlags, int survivesFlags) {
                        this.bornFlags = bornFlags;
                        this.survivesFlags = survivesFlags;
                }
                
                public Ruleset(int[] born, int[] survives) {
                        bornFlags = 0;
                        survivesFlags = 0;
                        // Entries are expected in 0 to 8; Java takes shift distances modulo 32, so
                        // 33 would set bit 1.
                        for (int i : born)      bornFlags     |= 1 << i;
                        for (int i : survives)  survivesFlags |= 1 << i;
                }
                
                public Ruleset(Iterable<Integer> born, Iterable<Integer> survives) {
                        bornFlags = 0;
                        survivesFlags = 0;
                        for (int i : born)      bornFlags     |= 1 << i;
                        for (int i : survives)  survivesFlags |= 1 << i;
                }
                
                /**
                 * n comes from countNb and lies in 0 to 8.
                 */
                public boolean born(int n) {
                        return ((bornFlags >> n) & 1) != 0;
                }
                
                public boolean survives(int n) {
                        return ((survivesFlags >> n) & 1) != 0;
                }
        }
        
        
        /** Flags for the Game of Life. */
        public static final Ruleset      GAME_OF_LIFE = new Ruleset(0b1000, 0b1100);
        /** Flags for the HighLife. */
        public static final Ruleset        HIGHLIFE   = new Ruleset(0b1001000, 0b1100);
        /** Flags for the Day and Night ruleset. */
        public static final Ruleset        DAY_NIGHT  = new Ruleset(0b111001000, 0b111011000);
        
        
        /** Ruleset that determines when cells will come to life or live on. */
        private Ruleset rules;
        /** The width of the simulated arena in cells. */
        private int width;
        /** The height of the simulated arena in cells. */
        private int height;
        /** Current state of the cell arena. */
        private boolean[][] grid;
        
        
        /**
         * Create a new Automaton.
         * @param  rules   Which Ruleset to use.
         * @param  width   The width of the simulated space in cells.
         * @param  height  The height of the simulated space in cells.
         */
        public Cellular2D(Ruleset rules, int width, int height) {
                this.rules = rules;
                this.width = width;
                this.height = height;
                // The grid is indexed [x][y], so the outer array runs over width.
                grid = new boolean[width][height];
        }
        
        /**
         * Create a new Automaton with initial conditions.
         * @param  rules    Which Ruleset to use.
         * @param  initial  Initial conditions as a boolean grid.
         */
        public Cellular2D(Ruleset rules, boolean[][] initial) {
                this.rules = rules;
                width = initial.length;
                // Every column is taken to be as long as the first; an empty array throws here.
                height = initial[0].length;
                // Copied, so later changes to initial do not reach the automaton.
                grid = new boolean[width][height];
                for (int y = 0; y < height; y++)
                        for (int x = 0; x < width; x++)
                                grid[x][y] = initial[x][y];
        }
        
        /** @return  The ruleset in use. */
        public Ruleset getRules() {
                return rules;
        }
        
        /**
         * Each cell is live with probability density; 0 clears every cell and 1 or more fills
         * every cell.
         */
        public void randomise(double density) {
                for (int y=0; y<height; y++)
                        for (int x=0; x<width; x++)
                                grid[x][y] = Math.random()<density;
        }
        
        public void clear() {
                for (int y=0; y<height; y++)
                        for (int x=0; x<width; x++)
                                grid[x][y] = false;
        }
        
        /** Perform one step of the simulation. */
        public void step() {
                // A fresh grid keeps every count on the previous generation; updating in place
                // would mix generations.
                boolean[][] next = new boolean[width][height];
                
                for(int y = 0; y < height; y++)
                        for(int x = 0; x < width; x++) {
                                if (grid[x][y])
                                        next[x][y] = rules.survives(countNb(x, y));
                                else
                                        next[x][y] = rules.born(countNb(x, y));
                        }
                
                grid = next;
        }
        
        /**
         * Count cells in the Moore neighbourhood of the given cell.
         * @param  x  The x-coordinate of the centre of the neighbourhood.
         * @param  y  The y-coordinate of the centre of the neighbourhood.
         * @return    The number of live cells in the neighbourhood.
         */
        private int countNb(int x, int y) {
                int n = 0;
                for(int i = y-1; i < y+2; i++)
                        for(int j = x-1; j < x+2; j++) {
                                if (j == x && i == y)
                                        continue;
                                // Edges wrap like a torus; one wrap suffices because offsets are
                                // only ±1. With width 1 both side neighbours map back to the
                                // centre column and are counted.
                                int jj = j, ii = i;
                                if (j >= width)
                                        jj = 0;
                                else if (j < 0)
                                        jj = width-1;
                                if (i >= height)
                                        ii = 0;
                                else if(i < 0)
                                        ii = height-1;
                                if(grid[jj][ii])
                                        n++;
                        }
                return n;
        }
        
        /** @return  A representation of the current state of the automaton's grid. */
        public String gridString() {
                // Exact size: height + 2 lines, each width + 2 characters plus a newline.
                StringBuilder str = new StringBuilder((width + 3) * (height + 2));
                str.append('+');
                for (int x = 0; x < width; x++)  str.append('-');
                str.append("+\n");
                for (int y = 0; y < height; y++) {
                        str.append('|');
                        for (int x = 0; x < width; x++)
                                str.append(grid[x][y] ? '#' : ' ');
                        str.append("|\n");
                }
                str.append('+');
                for (int x = 0; x < width; x++)  str.append('-');
                str.append("+\n");
                return str.toString();
        }
        
        
        
        /** Main entry point. */
        public static void main(String[] args) throws IOException {
                if (args.length > 0 && (args[0].equals("-h") || args[0].equals("--help"))) {
                        System.out.println("ixrenia.extras.Cellular2D -- simulates 2-dimensional cellular automata.");
                        return;
                }
                
                Cellular2D auto = new Cellular2D(GAME_OF_LIFE, 70, 30);
                auto.randomise(0.2);
                System.out.print(auto.gridString());
                // Each byte read advances one generation, so typing "ab" and Enter gives three
                // steps; end of input stops.
                while (System.in.read() != -1) {
                        auto.step();
                        System.out.println(auto.gridString());
                }
        }
}
