# Command blocks spread over lines: ServerFunctionLibraryMixin joins each block into one line.
mp:schedule block append 0t {
    mp:hotbar 2 false;
    mp:schedule inner append 1t {mp:hotbar 3 false;
        mp:hotbar 4 false
    };
}
mp:hotbar \
5 false
