// Stand-in for Minecraft's IdentifierException (host stub): an id with characters it may not hold.
package net.minecraft;

public class IdentifierException extends RuntimeException {
    public IdentifierException(String message) { super(message); }
}
