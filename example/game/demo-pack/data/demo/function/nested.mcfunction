# A nested block closed on a line of its own, before the outer block's closing line.
mp:schedule outer append 1t {
    mp:hotbar 6 false;
    mp:schedule inner append 1t {
        mp:hotbar 7 false
    }
}
