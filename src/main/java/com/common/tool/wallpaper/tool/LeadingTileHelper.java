/*
 * Handle mover that is given only a leading edge, with no trailing edge, and keeps that edge as
 * its anchor.
 */
package com.common.tool.wallpaper.tool;

final class LeadingTileHelper extends HandleMover {

  private Edge anchor;

  LeadingTileHelper(Edge leading) {
    super(leading, null);
    this.anchor = leading;
  }
}
