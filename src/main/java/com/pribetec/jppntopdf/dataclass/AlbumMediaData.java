package com.pribetec.jppntopdf.dataclass;

/**
 * One image of an album; AlbumMediaAdapter declares a field of this type and the grid needs
 * nothing more from it.
 */
public class AlbumMediaData {
}
