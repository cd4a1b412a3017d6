// Stand-in for UltimateRecyclerView's class of this name (the library is not served).
package com.marshalchen.ultimaterecyclerview;

public enum ObservableScrollState {
    STOP, UP, DOWN
}
