// Stand-in for Fabric Loader's EnvType (host stub).
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
