/*
 * Tests an actor's collision rectangle against the 20-pixel tiles of a map for one movement
 * direction (1, 2, 4 or 8), and reports the first blocking tile as its land type plus 1000, or
 * 3000 if nothing blocks. checkActorMap walks a grid of sample points over the rectangle, snaps
 * each to a tile, and chooses a test by land type. Tiles with straight edges go through
 * checkRectCollision and, when correction is requested, correctRectCollision, which moves the
 * actor flush against the tile. Slope tiles go through checkHypotenuseCollision, which adjusts the
 * actor's y itself. Each helper overwrites the shared static corner arrays on every call, so the
 * methods are not reentrant.
 */
package com.telrivel;

public class CheckCollision
  implements GameCons
{
  /**
   * Scratch corner buffers filled by XUtils.getCoords; as the tests read them, entries 0 and 2
   * bound x and entries 3 and 5 bound y.
   */
  private static int[] coords1 = new int[8];
  private static int[] coords2 = new int[8];
  /**
   * Used only by checkHypotenuseCollision, so it never clobbers the two arrays used by
   * checkRectCollision.
   */
  private static int[] coords = new int[8];
 

  /**
   * Indexed by a non-negative tile id from the map data; it has 21 entries and each entry equals
   * its index.
   */
  private static final byte[] landForms = { 
           0 , 1 , 2 , 3 , 4 , 5 , 6 , 7 , 8 , 9 , 
           10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 
           20 };
 
  /**
   * Returns 1000 plus the land type of the first tile hit, scanning row by row from the leading
   * edge, or 3000 when no sampled tile blocks; collRect is refreshed first so the scan uses the
   * actor's current position.
   */
  public static int checkActorMap(Actor role, Map map, byte direct, boolean correct)
  {
    Origin.updateCollRect(role, role.collRect);

    int x = role.collRect[0];
    int y = role.collRect[1];
    int areaW = role.collRect[2];
    int areaH = role.collRect[3];    
    // The defaults of 2 apply only when direct is not 1, 2, 4 or 8; then sampling starts at the
    // rectangle's origin.
    int segN = 2;
    int segN2 = 2;
    int checkW=  20;
    int checkH= 20;
    int segX = role.collRect[0];
    int segY = role.collRect[1];
    short[][] mapData = Map.getMapWorldData(map);
    int mapWidths = Map.getMapWidth(map);
    int mapHeights = Map.getMapHeight(map);
    // Sample counts are the rounded-up number of tiles across each axis; for example areaW 45
    // gives 45/20 = 2 plus 1 for the remainder 5, so 3.
    switch (direct)
    {
    case 1:
      segN = areaW / checkW + (areaW % checkW != 0 ? 1 : 0);
      segX = role.collRect[0];
      segY = role.collRect[1];
      segN2 = areaH / checkH + (areaH % checkH != 0 ? 1 : 0);
      break;
    case 2:
      segN = areaW / checkW + (areaW % checkW != 0 ? 1 : 0);
      segX = role.collRect[0];
      // Direction 2 starts the scan at the rectangle's far y edge (y - h + 1) instead of y.
      segY = role.collRect[1] - role.collRect[3] + 1;
      segN2 = areaH / checkH + (areaH % checkH != 0 ? 1 : 0);
      break;
    case 4:
      segN = areaH / checkH + (areaH % checkH != 0 ? 1 : 0);
      segX = role.collRect[0];
      segY = role.collRect[1];
      segN2 = areaW / checkW + (areaW % checkW != 0 ? 1 : 0);
      break;
    case 8:
      segN = areaH / checkH + (areaH % checkH != 0 ? 1 : 0);
      // Direction 8 starts at the rectangle's far x edge, x + w - 1.
      segX = role.collRect[0] + role.collRect[2] - 1;
      segY = role.collRect[1];
      segN2 = areaW / checkW + (areaW % checkW != 0 ? 1 : 0);
    }

    for (int j = 0; j < segN2; j++)
    {
      // The inner loop runs segN + 1 times so the last sample reaches the clamped far edge of the
      // rectangle.
      for (int i = 0; i <= segN; i++)
      {
        // Snaps the sample to its tile: x to the tile's first column, y to the tile's last row, so
        // segY 45 gives 45 + (20 - 5 - 1) = 59 for the tile spanning 40..59.
        int checkX = segX - segX % checkW;
        int checkY = segY + (20 - segY % checkH - 1);

        // Samples outside the map are skipped instead of treated as solid.
        if ((checkX >= 0) && (checkX < mapWidths) && (checkY >= 0) && (checkY < mapHeights))
        {
          int moduleId = mapData[(checkX / checkW)][(checkY / checkH)];

          if (moduleId >= 0) {
            int landType = landForms[moduleId];
            switch (landType) {
            case 0:
            case 5:
            case 6:
            case 7:
              // type 0 blocks always, types 5-7 only block certain horizontal directions
              if (((landType == 0) || ((landType == 5) && ((direct == 4) || (direct == 8)))
                  || ((landType == 6) && (direct == 8)) || ((landType == 7) && (direct == 4)))
                  && (checkRectCollision(x, y, areaW, areaH, checkX, checkY, checkW, checkH, direct) == 1000))
              {
                if ((correct) && (role != null))
                {
                  correctRectCollision(role, x, y, areaW, areaH, checkX, checkY, checkW, checkH, direct);
                }
                // The return ends the scan at the first blocking tile, so at most one correction
                // is applied per call.
                return landType + 1000;
              }
              break;
            case 1:
              // Types 1 and 2 are 45-degree slopes of length 20 (kx and ky of magnitude 1000);
              // type 1 starts at the tile's top row and type 2 at the row below the tile.
              if (checkHypotenuseCollision(role, x, y, areaW, areaH, checkX, checkY - 20 + 1, 1000, 1000, 20, 0, direct))
              {
                return landType + 1000;
              }
              break;
            case 2:
              if (checkHypotenuseCollision(role, x, y, areaW, areaH, checkX, checkY + 1, -1000, 1000, 20, 0, direct))
              {
                return landType + 1000;
              }
              break;
            case 3:
              // Any result below 3000 counts, so touching (2000) as well as overlap (1000) blocks
              // here; only one-pixel strips at the actor's far edge and the row beyond the tile
              // are compared.
              if ((direct == 2) && ((role.type != 0) || (role.action[0] != 50))) {
                if (
                  checkRectCollision(x, y - areaH + 1, areaW, 1, checkX, checkY - 20 - 1, checkW, 1, 2) < 3000)
                {
                  if ((correct) && (role != null))
                  {
                    correctRectCollision(role, x, y - areaH + 1, areaW, 1, checkX, checkY - checkH - 1, checkW, 1, direct);
                  }

                  return landType + 1000;
                }
              }
              break;//单向跳台
            case 4:
              // Type 4 blocks only direction 1, comparing the actor's y row with the tile's last
              // row.
              if (direct == 1) {
                if (checkRectCollision(x, y, areaW, 1, checkX, checkY, checkW, 1, 2) < 3000)
                {
                  if ((correct) && (role != null))
                  {
                    correctRectCollision(role, x, y, areaW, 1, checkX, checkY, checkW, 1, direct);
                  }
                  return landType + 1000;
                }
              }
              break;
            case 8:
            case 9:
            case 10:
            case 17:
              if (checkRectCollision(x, y, areaW, areaH, checkX, checkY, checkW, checkH, direct) == 1000)
              {
                if ((correct) && (role != null))
                {
                  correctRectCollision(role, x, y, areaW, areaH, checkX, checkY, checkW, checkH, direct);
                }
                return landType + 1000;
              }
              break;    //障碍物
            }
          }

        }

        // After each sample, the next one is 20 pixels along the edge and is clamped at the
        // rectangle's bound so the far side is always tested.
        switch (direct) {
        case 1:
        case 2:
          segX += 20;
          if (segX > x + areaW) segX = x + areaW; break;
        case 4:
        case 8:
          segY -= 20;
          if (segY < y - areaH) segY = y - areaH; 
        }
      }
     
      // Moves to the next row or column of samples and resets the other axis.
      switch (direct) {
      case 1:
        segY -= 20;
        if (segY < y - areaH) segY = y - areaH;
        segX = x; break;
      case 2:
        segY += 20;
        if (segY > y + areaH) segY = y + areaH;
        segX = x; break;
      
      case 4:
        segX += 20;
        if (segX > x + areaW) segX = x + areaW;
        segY = y; break;
      case 8:
        segX -= 20;
        if (segX < x) segX = x;
        segY = y; 
      }
    }

    // 3000 is the same "no contact" code that checkRectCollision returns.
    return 3000;
  }

  /**
   * Returns 1000 when the rectangles overlap, 2000 when they only touch along the side facing
   * direct with overlapping spans, and 3000 otherwise, including when either rectangle has zero
   * width and height.
   */
  public static final int checkRectCollision(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2, int direct)
  {
    XUtils.getCoords(coords1, x1, y1, width1, height1);
    XUtils.getCoords(coords2, x2, y2, width2, height2);

    if (((width1 == 0) && (height1 == 0)) || ((width2 == 0) && (height2 == 0))) {
      return 3000;
    }

    // Overlap if any corner of one rectangle lies inside the other, with the bounds inclusive.
    for (int i = 0; i < 4; i++) {
      if ((coords1[(i * 2)] >= coords2[0]) && (coords1[(i * 2)] <= coords2[2]) && (coords1[(i * 2 + 1)] <= coords2[3]) && (coords1[(i * 2 + 1)] >= coords2[5]))
      {
        return 1000;
      }if ((coords2[(i * 2)] >= coords1[0]) && (coords2[(i * 2)] <= coords1[2]) && (coords2[(i * 2 + 1)] <= coords1[3]) && (coords2[(i * 2 + 1)] >= coords1[5]))
      {
        return 1000;
      }

    }

    // Catches a cross-shaped overlap, where one rectangle is narrower but taller than the other,
    // so no corner lies inside either one.
    if ((coords2[0] >= coords1[0]) && (coords2[2] <= coords1[2]) && (coords2[1] >= coords1[3]) && (coords2[7] <= coords1[5]))
    {
      return 1000;
    }if ((coords1[0] >= coords2[0]) && (coords1[2] <= coords2[2]) && (coords1[1] >= coords2[3]) && (coords1[7] <= coords2[5]))
    {
      return 1000;
    }

    switch (direct) {
    case 1:
      // Touching means rect1's edge lies exactly one pixel before rect2's edge on that axis, with
      // the spans on the other axis overlapping.
      if ((coords1[1] == coords2[5] - 1) && (((coords1[0] >= coords2[0]) && (coords1[0] <= coords2[2])) || ((coords1[2] >= coords2[0]) && (coords1[2] <= coords2[2])) || ((coords2[0] >= coords1[0]) && (coords2[0] <= coords1[2])) || ((coords2[2] >= coords1[0]) && (coords2[2] <= coords1[2]))))
      {
        return 2000;
      }

      break;
    case 2:
      if ((coords1[5] == coords2[1] + 1) && (((coords1[0] >= coords2[0]) && (coords1[0] <= coords2[2])) || ((coords1[2] >= coords2[0]) && (coords1[2] <= coords2[2])) || ((coords2[0] >= coords1[0]) && (coords2[0] <= coords1[2])) || ((coords2[2] >= coords1[0]) && (coords2[2] <= coords1[2]))))
      {
        return 2000;
      }

      break;
    case 4:
      if ((coords1[0] == coords2[2] + 1) && (((coords1[1] <= coords2[1]) && (coords1[1] >= coords2[7])) || ((coords1[7] <= coords2[1]) && (coords1[7] >= coords2[7])) || ((coords2[1] <= coords1[1]) && (coords2[1] >= coords1[7])) || ((coords2[7] <= coords1[1]) && (coords2[7] >= coords1[7]))))
      {
        return 2000;
      }

      break;
    case 8:
      if ((coords1[2] == coords2[0] - 1) && (((coords2[1] <= coords1[1]) && (coords2[1] >= coords1[7])) || ((coords2[7] <= coords1[1]) && (coords2[7] >= coords1[7])) || ((coords1[1] <= coords2[1]) && (coords1[1] >= coords2[7])) || ((coords1[7] <= coords2[1]) && (coords1[7] >= coords2[7]))))
      {
        return 2000;
      }

    }

    return 3000;
  }

  private static void correctRectCollision(Origin role, int roleX, int roleY, int roleW, int roleH, int checkX, int checkY, int checkW, int checkH, int moveType)
  {
    // Moves the actor by exactly the penetration: direction 1 puts roleY at checkY - checkH, the
    // row just before the tile; 2 puts the far y edge just past checkY; 4 puts roleX at the tile's
    // right edge; 8 puts the right edge at checkX.
    switch (moveType) { case 1:
      Actor.addActorY(role, -(roleY - (checkY - checkH)));
      break;
    case 2:
      Actor.addActorY(role, checkY - (roleY - roleH) + checkH % 20 + 1);
      break;
    case 4:
      Actor.addActorX(role, checkX + checkW - roleX);
      break;
    case 8:
      Actor.addActorX(role, -(roleX + roleW - checkX));
    }
  }

  /**
   * Tests the slope line that starts at (x1, y1) with step ky/kx over length pixels; on a hit it
   * returns true and, if role is non-null, shifts role.y onto the line itself. Only flg 0 does
   * anything.
   */
  private static boolean checkHypotenuseCollision(Actor role, int x, int y, int width, int height, int x1, int y1, int kx, int ky, int length, int flg, int direct)
  {
    XUtils.getCoords(coords, x, y, width, height);

    // A zero direction falls back to the actor's current move code.
    direct = direct == 0 ? role.move : direct;
    switch (flg)
    {
    case 0:
      if (kx > 0) {
        switch (direct) {
        case 2:
          if ((coords[4] < x1 + length) && (coords[4] >= x1)) {
            // Allows 2 pixels of slack above the line; with kx = ky = 1000, x1 40, y1 100,
            // coords[4] 45 and coords[5] 104, the line is at 105, 104 <= 107 hits, and y moves by
            // 5 - 4 + 2 = 3.
            if (coords[5] <= y1 + 2 + (coords[4] - x1) * ky / kx) {
              if (role != null) role.y += (coords[4] - x1) * ky / kx - (coords[5] - y1) + 2 + 0;
              return true;
            }

          }
          else if (XUtils.isInRect(x1 + length - 1, length * ky / kx + y1, coords)) {
            // When the corner is past the slope's run, the slope's end point is tested against the
            // whole rectangle instead.
            if (role != null) role.y += length * ky / kx + y1 - coords[5] + 1;
            return true;
          }
          break;
        case 8:
          // Direction 8 solves the line for x at the rectangle's y, and treats a corner at or
          // beyond it as a hit.
          if (coords[4] >= x1 + 1 + (coords[5] - y1) * kx / ky) {
            if (role != null) role.y += (coords[4] - x1) * ky / kx - (coords[5] - y1);
            return true;
          }
        }
      } else if (kx < 0)
      {
        // A falling slope (kx < 0) uses the opposite corner, entries 6 and 7, and divides by -kx
        // so the offset stays positive.
        switch (direct) {
        case 2:
          if ((coords[6] < x1 + length) && (coords[6] > x1)) {
            if (coords[7] <= y1 + 2 - (coords[6] - x1) * ky / -kx) {
              if (role != null) role.y += y1 - coords[7] - (coords[6] - x1) * ky / -kx + 2;
              return true;
            }

          }
          else if (XUtils.isInRect(x1, y1, coords)) {
            // Past the run, the slope's starting point is tested against the rectangle instead.
            if (role != null) role.y += y1 - coords[5] + 1;
            return true;
          }
          break;
        case 4:
          if (coords[6] <= (y1 - coords[7]) * -kx / ky + x1) {
            if (role != null) role.y += y1 - coords[7] - (coords[6] - x1) * -ky / kx;
            return true;
          }
        }
      }
      break;
    // flg 1 is accepted but never reports a hit.
    case 1:
    }
    return false;
  }
}
