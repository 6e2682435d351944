/*
 * Turns an image read from a URL into one byte array per map tile. convertImage2cubeImages
 * letterboxes the image onto a grid of square tiles and slices it, then processImage encodes each
 * tile by the mode index: a four-plane channel layout, or one nearest map colour byte per pixel,
 * optionally after a grayscale step. The tile size is 64 for mode 0 and 128 otherwise, while the
 * channel encoding reads 64×64 pixels and the map colour encodings read 128×128, so the mode index
 * and the encoding it selects must agree.
 */
package org.zalbevex.mapper.plugin.utils.command;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.util.Mth;
import net.minecraft.world.level.material.MapColor;

import org.zalbevex.mapper.plugin.command.argument.enums.MapGeneratorArgumentType;

public class MapUtil {
    /**
     * Fits the image into a width×height grid of tileSize-pixel tiles while keeping its aspect
     * ratio and centring it on a transparent canvas. For example, a 200×100 image into 2×2 tiles
     * of 128 scales by 1.28 to 256×128 with a 64 px top offset.
     */
    private static BufferedImage[] convertImage2cubeImages(BufferedImage image, int width, int height, int tileSize){
        // 确保宽度和高度至少为1，并不超过16
        width = Mth.clamp(width, 1, 16);
        // Clamping keeps the grid between 1 and 256 tiles: a request of 20 by 0 becomes 16 by 1.
        height = Mth.clamp(height, 1, 16);

        // 计算目标尺寸
        int targetWidth = width * tileSize;
        int targetHeight = height * tileSize;

        // 创建新图像，保持比例并填充空白
        BufferedImage resizedImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = resizedImage.createGraphics();

        // 计算缩放和居中
        double scaleX = (double) targetWidth / image.getWidth();
        double scaleY = (double) targetHeight / image.getHeight();
        double scale = Math.min(scaleX, scaleY);

        // Casts truncate, and the odd leftover pixel of the centring margin goes right or down: a
        // leftover of 3 gives offset 1 and 2 pixels on the far side.
        int scaledWidth = (int) (image.getWidth() * scale);
        int scaledHeight = (int) (image.getHeight() * scale);
        int xOffset = (targetWidth - scaledWidth) / 2;
        int yOffset = (targetHeight - scaledHeight) / 2;

        // 绘制缩放后的图像到新图像中央
        g.drawImage(image, xOffset, yOffset, scaledWidth, scaledHeight, null);
        g.dispose();

        // 计算需要的图像数量
        BufferedImage[] images = new BufferedImage[width * height];

        // 切分图像
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: in a grid 3 wide, column 1 of row 2 is index 7. getSubimage
                // shares the resized image's pixel data rather than copying it.
                images[y * width + x] = resizedImage.getSubimage(x * tileSize, y * tileSize, tileSize, tileSize);
            }
        }

        return images;
    }

    public static byte[][] getArrayFromImageUrl(URL imageUrl, int width, int height, int mode) {
        try {
            int tileSize = mode == 0? 64 : 128;

            // ImageIO.read returns null for a format it cannot read, which is reported as a read
            // failure.
            BufferedImage image = ImageIO.read(imageUrl);
            if (image == null) throw new IOException("no reader for the image format");
            BufferedImage[] scaledImage = convertImage2cubeImages(image, width, height, tileSize);

            byte[][] finalResult = new byte[scaledImage.length][];
            // Results keep the same row-major order as the tiles.
            for (int index = 0; index < scaledImage.length; index++) {
                finalResult[index] = processImage(scaledImage, index, mode);
            }
            return finalResult;
        } catch (IOException e) {
            // Read failures, including an unreadable format, leave as an unchecked exception with
            // the IOException as its cause.
            throw new RuntimeException("从 URL 读取图像失败: " + e.getMessage(), e);
        }
    }

    // 抽离图像处理逻辑
    private static byte[] processImage(BufferedImage[] scaledImage, int index, int mode) {
        // A switch expression over an enum with no default must name every constant, so a new
        // constant fails compilation here until it is handled.
        return switch (MapGeneratorArgumentType.Enum.fromIndex(mode)) {
            case MOD_FIX_COMPRESS -> modFixCompressMode(scaledImage, index);
            case MINECRAFT_COMMON -> createMinecraftFormat(scaledImage[index], false);
            case MINECRAFT_GRAYSCALE -> createMinecraftFormat(scaledImage[index], true);
        };
    }

    // 创建 Minecraft 格式，支持灰度转换
    private static byte[] createMinecraftFormat(BufferedImage image, boolean grayScale) {
        byte[] result = new byte[128 * 128];
        for (int i = 0; i < 128; i++) {
            for (int j = 0; j < 128; j++) {
                // getRGB takes (x, y), so j is the column and i the row, and bytes are written row
                // by row.
                int pixelColor = image.getRGB(j, i);

                if (grayScale) {
                    Color color = intColor2ARGB(pixelColor);
                    // 计算灰度值（使用加权平均）
                    int grayValue = (color.getRed() * 38 + color.getGreen() * 75 + color.getBlue() * 15) >> 7;
                    // 转换回 RGB 格式, keeping the alpha so that transparent pixels stay transparent
                    pixelColor = (color.getAlpha() << 24) | (grayValue << 16) | (grayValue << 8) | grayValue;
                }

                result[i * 128 + j] = matchMinecraftColorFormat(pixelColor);
            }
        }
        return result;
    }

    // Mod 新协议的压缩方式
    private static byte[] modFixCompressMode(BufferedImage[] scaledImage, int index) {
        // 四个通道，每个通道 64x64 字节
        byte[] result = new byte[64 * 64 * 4];

        // 按通道分别存储颜色分量
        for (int i = 0; i < 64; i++) {
            for (int j = 0; j < 64; j++) {
                int pixelColor = scaledImage[index].getRGB(j, i);

                storeColorComponents(result, pixelColor, i, j);
            }
        }

        // When no byte is 0xF8 or above, the first byte, the alpha plane of pixel (0, 0), is
        // overwritten with -8, which reads as 0xF8 unsigned; after this every result holds at
        // least one such byte.
        if(!checkMapColorByteSort(result)){
            result[0] = -8;
        }

        return result;
    }

    // 提取颜色分量存储
    private static void storeColorComponents(byte[] result, int pixelColor, int i, int j) {
        // 提取颜色分量
        int alpha = (pixelColor >> 24) & 0xFF;  // 透明度
        int red = pixelColor & 0xFF;            // 红色
        int green = (pixelColor >> 8) & 0xFF;   // 绿色
        int blue = (pixelColor >> 16) & 0xFF;   // 蓝色

        // 为每个通道分配一个独立的区域
        // 每个通道 64x64 = 4096 字节
        int channelSize = 64 * 64;
        // Planar layout: pixel row 2, column 3 has k 131, and its four bytes sit at 131, 4227,
        // 8323 and 12419.
        int k = i * 64 + j;

        // 存储四个通道
        result[k] = (byte)(alpha & 0xFF);                      // Alpha 通道
        result[k + channelSize] = (byte)(red & 0xFF);          // Red 通道
        result[k + channelSize * 2] = (byte)(green & 0xFF);    // Green 通道
        result[k + channelSize * 3] = (byte)(blue & 0xFF);     // Blue 通道
    }

    // 检查是否存在不小于 0xF8 的字节
    public static boolean checkMapColorByteSort(byte[] colors){
        // Bytes are read unsigned, so -8 counts as 248; an empty array gives false.
        return IntStream.range(0, colors.length)
                .anyMatch(i -> (colors[i] & 0xFF) >= 0xF8);
    }

    private static Color intColor2ARGB(int intColor) {
        // Shift then mask yields 0 to 255 per channel, even when the int is negative because its
        // top alpha bit is set.
        int alpha = (intColor >> 24) & 0xFF;
        int red = (intColor >> 16) & 0xFF;
        int green = (intColor >> 8) & 0xFF;
        int blue = intColor & 0xFF;

        return new Color(red, green, blue, alpha);
    }

    /**
     * Finds the nearest map colour and brightness by Euclidean RGB distance. Alpha only decides
     * whether the transparent NONE may match: an opaque pixel, even pure black, never does. A
     * strict less-than means the first match found wins a tie.
     */
    private static byte matchMinecraftColorFormat(int intColor) {
        Color pixel = intColor2ARGB(intColor);

        //初始化为透明色
        MapColor closestColor = MapColor.NONE;
        MapColor.Brightness closestBrightness = MapColor.Brightness.LOW;
        double closestDistance = Double.MAX_VALUE;

        // 遍历 COLORS 颜色数组
        for (MapColor mapColor : COLORS) {
            if (mapColor == MapColor.NONE && pixel.getAlpha() != 0) continue;
            Color candidate = intColor2ARGB(mapColor.col);

            // 遍历每个亮度级别
            for (MapColor.Brightness brightness : MapColor.Brightness.values()) {
                // k scales the base colour by the brightness modifier; a modifier of 255 leaves it
                // unchanged.
                double k = brightness.modifier / 255.0d;

                // 计算颜色距离
                int rDiff = (int)(pixel.getRed() - (candidate.getRed() * k));
                int gDiff = (int)(pixel.getGreen() - (candidate.getGreen() * k));
                int bDiff = (int)(pixel.getBlue() - (candidate.getBlue() * k));
                double distance = Math.sqrt(rDiff * rDiff + gDiff * gDiff + bDiff * bDiff);

                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestColor = mapColor;
                    closestBrightness = brightness;
                }
            }
        }

        // 编码颜色ID和亮度
        return (byte) (closestColor.id << 2 | closestBrightness.id & 3);
    }

    // Minecraft 常用颜色列表
    private static final MapColor[] COLORS = new MapColor[]{
            MapColor.NONE,
            MapColor.GRASS,
            MapColor.SAND,
            MapColor.WOOL,
            MapColor.FIRE,
            MapColor.ICE,
            MapColor.METAL,
            MapColor.PLANT,
            MapColor.SNOW,
            MapColor.CLAY,
            MapColor.DIRT,
            MapColor.STONE,
            MapColor.WATER,
            MapColor.WOOD,
            MapColor.QUARTZ,
            MapColor.COLOR_ORANGE,
            MapColor.COLOR_MAGENTA,
            MapColor.COLOR_LIGHT_BLUE,
            MapColor.COLOR_YELLOW,
            MapColor.COLOR_LIGHT_GREEN,
            MapColor.COLOR_PINK,
            MapColor.COLOR_GRAY,
            MapColor.COLOR_LIGHT_GRAY,
            MapColor.COLOR_CYAN,
            MapColor.COLOR_PURPLE,
            MapColor.COLOR_BLUE,
            MapColor.COLOR_BROWN,
            MapColor.COLOR_GREEN,
            MapColor.COLOR_RED,
            MapColor.COLOR_BLACK,
            MapColor.GOLD,
            MapColor.DIAMOND,
            MapColor.LAPIS,
            MapColor.EMERALD,
            MapColor.PODZOL,
            MapColor.NETHER,
            MapColor.TERRACOTTA_WHITE,
            MapColor.TERRACOTTA_ORANGE,
            MapColor.TERRACOTTA_MAGENTA,
            MapColor.TERRACOTTA_LIGHT_BLUE,
            MapColor.TERRACOTTA_YELLOW,
            MapColor.TERRACOTTA_LIGHT_GREEN,
            MapColor.TERRACOTTA_PINK,
            MapColor.TERRACOTTA_GRAY,
            MapColor.TERRACOTTA_LIGHT_GRAY,
            MapColor.TERRACOTTA_CYAN,
            MapColor.TERRACOTTA_PURPLE,
            MapColor.TERRACOTTA_BLUE,
            MapColor.TERRACOTTA_BROWN,
            MapColor.TERRACOTTA_GREEN,
            MapColor.TERRACOTTA_RED,
            MapColor.TERRACOTTA_BLACK,
            MapColor.CRIMSON_NYLIUM,
            MapColor.CRIMSON_STEM,
            MapColor.CRIMSON_HYPHAE,
            MapColor.WARPED_NYLIUM,
            MapColor.WARPED_STEM,
            MapColor.WARPED_HYPHAE,
            MapColor.WARPED_WART_BLOCK,
            MapColor.DEEPSLATE,
            MapColor.RAW_IRON,
            MapColor.GLOW_LICHEN
    };
}
