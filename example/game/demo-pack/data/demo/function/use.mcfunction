mp:hotbar 9 false
