/*
 * Contract for filling an object of type T from a Dictionary, with a check on which checksum
 * versions it handles.
 */
package com.ur.safety.persistence;

import com.ur.polyscope.persistence.Dictionary;
import com.ur.safety.checksum.ChecksumVersion;

public interface DictionaryReader<T> {

  void read(T t, Dictionary dictionary);

  boolean canRead(ChecksumVersion checksumVersion);
}
