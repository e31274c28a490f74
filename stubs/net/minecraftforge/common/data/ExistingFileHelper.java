// Stand-in for Forge's ExistingFileHelper: handed to data providers; the stand-in checks no files.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
