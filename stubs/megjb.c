/* Stand-in for the game's native library megjb, which BonbonApplication loads: empty, so that
 * System.loadLibrary finds a library to load. */
