/*
 * Handle mover that is given only a trailing edge, with no leading edge, and keeps that edge as
 * its anchor.
 */
package com.common.tool.wallpaper.tool;

final class TrailingTileHelper extends HandleMover {

  private Edge anchor;

  TrailingTileHelper(Edge trailing) {
    super(null, trailing);
    this.anchor = trailing;
  }
}
