// Stand-in for Forge's FMLEnvironment: the physical side; client, or a dedicated server when the host starts with --server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.CLIENT;
}
