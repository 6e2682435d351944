# A command block spread over lines: ServerFunctionLibraryMixin joins it into one mp:schedule line.
mp:schedule block append 0t {
    mp:hotbar 4 false;
    mp:hotbar 6 false
}
