// Stand-in for Minecraft's DataProvider: one writer of generated data.
package net.minecraft.data;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.io.IOException;

public interface DataProvider {
	HashFunction f_123918_ = Hashing.sha1();

	void m_6865_(HashCache cache) throws IOException;

	String m_6055_();
}
