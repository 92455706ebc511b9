/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.entity;

public interface IEntity {
}
