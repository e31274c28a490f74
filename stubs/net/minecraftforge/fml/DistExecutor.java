// Stand-in for Forge's DistExecutor: runs code only on the named physical side.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import java.io.Serializable;
import java.util.function.Supplier;

public class DistExecutor {
	public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
		if (dist == FMLEnvironment.dist) toRun.get().run();
	}

	public interface SafeRunnable extends Runnable, Serializable {
	}
}
