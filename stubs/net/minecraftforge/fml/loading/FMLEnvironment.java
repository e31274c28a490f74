// Stand-in for Forge's FMLEnvironment: the physical side; the host is singleplayer, so client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.CLIENT;
}
