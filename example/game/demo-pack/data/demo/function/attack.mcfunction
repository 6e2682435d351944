mp:hotbar 8 false
