/*
 * Stand-in for the mesh library's power model (com.csr.mesh, served by no registry): only the
 * power states that the app passes around.
 */
package com.csr.mesh;

public class PowerModelApi {

	public enum PowerState {
		OFF, ON
	}
}
